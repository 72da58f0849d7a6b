package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoValidacaoEscrituracao.class)
public class ControleValidacaoEscrituracao implements ServicoValidacaoEscrituracao {

	@Override
	public ResultadoValidacao validarEscrituracao(Escrituracao escrituracao, ValidadorPendencias interacao, IMostrarProgresso progresso,
			int maximoErros, int maximoAdvertencias) throws ExcecaoBancoDados {
		throw new UnsupportedOperationException("Core");
	}
}
