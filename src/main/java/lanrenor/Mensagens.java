/*
 * Fixed user-facing texts, one per constant, read through getMensagem. Some are statements shown
 * as errors or notices; others end in a question and expect a yes or no answer. Texts containing
 * %s are templates: the caller supplies one value per %s, in order, and a text left unformatted
 * shows the placeholder itself.
 */
package lanrenor;

public enum Mensagens {
	ARQUIVO_EM_USO("O arquivo de destino é o próprio arquivo da escrituração."),
	ARQUIVO_INVALIDO("Arquivo inválido: a última linha não é o registro 9999."),
	ARQUIVO_NAO_ENCONTRADO("Arquivo não encontrado: %s"),
	ARQUIVO_SEM_QUEBRA_LINHA("O arquivo não termina com uma quebra de linha."),
	/**
	 * A yes or no question. When GerenteLog asks it on the console, only an answer starting with s
	 * counts as yes.
	 */
	ARQUIVO_SOMENTE_LEITURA("O arquivo é somente leitura. Deseja importá-lo assim mesmo?"),
	ARQUIVO_SPED("Arquivos .sped são cópias de segurança e não podem ser importados."),
	ASSINATURA_INVALIDA("A assinatura do arquivo é inválida."),
	/**
	 * Takes two values: the field first, then the record.
	 */
	CAMPO_NAO_ENCONTRADO("Campo %s não encontrado no registro %s."),
	CAMPO_NAO_NUMERICO("O campo %s do registro %s não é numérico."),
	CANCELAR_ASSINATURA("O arquivo da escrituração não está íntegro."),
	CONFIRMAR_ACAO("Confirma a operação?"),
	CONFIRMAR_SOBRESCREVER("O arquivo %s já existe. Deseja sobrescrevê-lo?"),
	/**
	 * Takes two values: the bookkeeping first, then the action that completes the question. The
	 * text is the same as ESCRITURACAO_EXISTENTE's.
	 */
	CONFIRMAR_SUBSTITUIR_ESCRITURACAO("A escrituração %s já existe na base de dados. Deseja substituí-la e %s?"),
	COPIA_SEGURANCA_INVALIDA("O arquivo não é uma cópia de segurança válida."),
	DESCRITOR_INVALIDO("O descritor registrado na assinatura é inválido."),
	DESCRITOR_NAO_ENCONTRADO("Não há descritor para o período da escrituração."),
	DIRETORIO_INEXISTENTE("O diretório %s não existe."),
	ERRO_ARQUIVO_NAO_ENCONTRADO("O arquivo a transmitir não foi encontrado."),
	ERRO_CONSULTA_REMOTA("Erro na consulta ao serviço remoto."),
	ERRO_EXCLUIR_ARQUIVO("Não foi possível excluir o arquivo %s."),
	ERRO_GENERICO("Ocorreu um erro inesperado."),
	ERRO_GERAL_TRANSMISSAO("Erro na transmissão da escrituração."),
	ERRO_GERAR_COPIA_SEGURANCA("Erro ao gerar a cópia de segurança: %s"),
	ERRO_LEITURA_ARQUIVO("Erro ao ler o arquivo %s."),
	ERRO_LEITURA_ESCRITURACAO("Erro na leitura da escrituração."),
	ERRO_PERSISTENCIA("Erro de acesso ao banco de dados."),
	ERRO_RESTAURAR_COPIA_SEGURANCA("Erro ao restaurar a cópia de segurança: %s"),
	ERRO_SEM_PERMISSAO_ESCRITA("Sem permissão de escrita em %s."),
	ERRO_VALIDACAO_DADOS("Os dados do arquivo não conferem com os da escrituração."),
	ESCRITURACAO_EXISTENTE("A escrituração %s já existe na base de dados. Deseja substituí-la e %s?"),
	ESCRITURACAO_IMPORTADA("Escrituração importada com sucesso."),
	ESCRITURACAO_NAO_ASSINADA("A escrituração não está assinada."),
	ESCRITURACAO_NAO_ENCONTRADA("A assinatura do arquivo da escrituração não foi encontrada."),
	FALHA_VERIFICACAO_ASSINATURA("Falha na verificação da assinatura do arquivo."),
	FONTE_NAO_ENCONTRADA("Fonte %s não encontrada."),
	HASH_ESCRITURACAO_DIVERGENTE("O hash do arquivo da escrituração não confere."),
	HASH_RECIBO_DIVERGENTE("O hash do recibo não confere."),
	RECIBO_CNPJ_DIVERGENTE("O recibo pertence a outro CNPJ."),
	RECIBO_HASH_DIVERGENTE("O recibo não corresponde ao arquivo da escrituração."),
	RECIBO_INVALIDO("O recibo é inválido."),
	/**
	 * Recibo's constructor uses this text when the receipt file cannot be read.
	 */
	RECIBO_NAO_ENCONTRADO("Recibo não encontrado."),
	REGISTRO_0000_INVALIDO("A primeira linha não é um registro 0000 válido."),
	REGISTRO_NAO_ENCONTRADO("Registro %s não encontrado."),
	/**
	 * Another yes or no question, like CONFIRMAR_ACAO and CONFIRMAR_SOBRESCREVER.
	 */
	VALIDAR_ESCRITURACAO("Deseja validar a escrituração agora?");

	private final String mensagem;

	Mensagens(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}
}
