package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.entidade.AssinaturaEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

import java.util.List;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoAssinaturaEscrituracao.class)
public class ControleAssinaturaEscrituracao implements ServicoAssinaturaEscrituracao {

	@Override
	public List<AssinaturaEscrituracao> assinarEscrituracoes(List<Escrituracao> escrituracoes, ServicoSelecaoCertificado controlador,
			IMostrarProgresso progresso) throws ExcecaoAssinatura {
		throw new UnsupportedOperationException("Signatures");
	}

	@Override
	public ResultadoAssinatura obterAssinatura(Escrituracao escrituracao)
			throws ExcecaoAssinatura, ExcecaoCancelamento, ExcecaoArquivoEscrituracao {
		throw new UnsupportedOperationException("Signatures");
	}

	@Override
	public InfoAssinatura recuperarDadosAssinatura(Escrituracao escrituracao)
			throws ExcecaoArquivoEscrituracao, ExcecaoAssinatura, ExcecaoCancelamento {
		throw new UnsupportedOperationException("Signatures");
	}

	@Override
	public long calcularTamanhoSemAssinatura(Escrituracao escrituracao)
			throws ExcecaoCancelamento, ExcecaoAssinatura, ExcecaoArquivoEscrituracao {
		throw new UnsupportedOperationException("Signatures");
	}

	@Override
	public List<ItemAssinatura> listarAssinaturas(Escrituracao escrituracao) throws ExcecaoAssinatura, ExcecaoCancelamento {
		throw new UnsupportedOperationException("Signatures");
	}
}
